// Stand-in for Android-PickerView (com.bigkoo.pickerview.configure.PickerOptions): what a builder hands to its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    /** Which of year, month, day, hours, minutes, seconds are picked. */
    public boolean[] type = {true, true, true, false, false, false};
    public String textContentTitle;
    public String textContentConfirm;
    public String textContentCancel;
    public boolean cancelable = true;
}
