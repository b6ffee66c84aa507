package org.selvivik.teahouse.adapter;

/**
 * The shop's bill records (BillRecord rows), shown as BillAdapter2 shows them.
 */
public class BillRecordAdapter extends BillAdapter2 {
}
