/*
 * Callback for tapping a ChangeRecordData row, passing its list position.
 */
package com.calrenor.links.view.listener.interfaces;

import com.calrenor.links.model.bean.ChangeRecord;

public interface RecordInterFace {
    void onRecordClick(int position, ChangeRecord.ChangeRecordData changeRecordData);
}
