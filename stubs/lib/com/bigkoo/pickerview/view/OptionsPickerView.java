// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): one wheel (NumberPicker) over the given options.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    @Override
    protected View createContent() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        NumberPicker picker = new NumberPicker(options.context);
        picker.setMinValue(0);
        picker.setDisplayedValues(labels);
        picker.setMaxValue(labels.length - 1);
        return picker;
    }

    @Override
    protected void submit(View content) {
        // The second and third indexes are always 0 here, since there is one wheel; the library
        // can link up to three.
        options.optionsSelectListener.onOptionsSelect(((NumberPicker) content).getValue(), 0, 0, content);
    }
}
