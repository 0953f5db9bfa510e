package com.zenrelin.lebang.model;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One entry of an options picker: the text it shows.
 */
public class PickerViewData implements IPickerViewData {

    private String content;

    public PickerViewData(String content) {
        this.content = content;
    }

    @Override
    public String getPickerViewText() {
        return content;
    }
}
