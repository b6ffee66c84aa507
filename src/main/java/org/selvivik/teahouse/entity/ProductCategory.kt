package org.selvivik.teahouse.entity

//商品分类
data class ProductCategory (
        val categoryId: Int ,
        val categoryName: String ,
        val categoryImage: String
)
