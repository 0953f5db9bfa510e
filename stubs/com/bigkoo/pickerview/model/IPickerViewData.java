// A small working replacement for pickerview's item model (com.bigkoo.pickerview.model.IPickerViewData),
// written from the callers, not recalled from the maker's code: an item that gives the text OptionsPickerView
// shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
