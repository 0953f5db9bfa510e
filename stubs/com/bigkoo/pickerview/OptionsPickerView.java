// A small working replacement for pickerview's list picker (com.bigkoo.pickerview.OptionsPickerView), written
// from the callers, not recalled from the maker's code. One NumberPicker wheel over the items given to
// setPicker (an IPickerViewData shows its getPickerViewText(), any other item its toString()); 确定 reports
// the picked index to OnOptionsSelectListener.onOptionsSelect as options1 (there is one level, so the other
// two are 0).
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker options;
    private OnOptionsSelectListener onOptionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        options = new NumberPicker(context);
        options.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(options);
    }

    public void setPicker(ArrayList<T> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        options.setDisplayedValues(null);
        options.setMinValue(0);
        options.setMaxValue(texts.length - 1);
        options.setDisplayedValues(texts);
        options.setValue(0);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        onOptionsSelectListener = listener;
    }

    @Override
    protected void onSubmit() {
        if (onOptionsSelectListener != null) {
            onOptionsSelectListener.onOptionsSelect(options.getValue(), 0, 0);
        }
    }
}
