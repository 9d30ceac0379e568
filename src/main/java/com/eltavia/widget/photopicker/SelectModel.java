/*
 * PhotoPickerActivity treats mode 0 as single-select, so the order of the constants decides which
 * mode each one gives.
 */
package com.eltavia.widget.photopicker;

/**
 * 选择模式：toString()为"0"(单选)或"1"(多选)，PhotoPickerIntent按int解析
 */
public enum SelectModel {
    SINGLE, MULTI;

    @Override
    public String toString() {
        return String.valueOf(ordinal());
    }
}
