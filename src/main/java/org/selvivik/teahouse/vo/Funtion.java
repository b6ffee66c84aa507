/*
 * Builds rows for a sectioned list adapter: either a titled header row or a row carrying a
 * FuntionItem.
 */
package org.selvivik.teahouse.vo;

import com.chad.library.adapter.base.entity.SectionEntity;

public class Funtion extends SectionEntity<FuntionItem> {
    public Funtion(boolean isHeader, String header) {
        super(isHeader, header);
    }


    public Funtion(FuntionItem funtionItem) {
        super(funtionItem);
    }
}
