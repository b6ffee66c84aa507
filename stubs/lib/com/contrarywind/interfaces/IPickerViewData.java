// Stand-in for Android-PickerView (com.contrarywind.interfaces.IPickerViewData): the text an option shows in the picker.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
