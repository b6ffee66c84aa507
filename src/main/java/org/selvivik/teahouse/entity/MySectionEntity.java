/*
 * Wraps either a section header or a data item for the section list library. getItemType returns 0
 * for every entry, so all entries share one type.
 */
package org.selvivik.teahouse.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionEntity;

public class MySectionEntity<T> extends SectionEntity  implements MultiItemEntity {
    public MySectionEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * The header-only form always marks the entry as a header.
     */
    public MySectionEntity(String header) {
        super(true, header);
    }

    public MySectionEntity(Object entity) {
        super(entity);
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
