/*
 * Forwards a tap to RecordInterFace.onRecordClick with the stored position and record data,
 * without checking the position, the data or the callback.
 */
package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.model.bean.ChangeRecord;
import com.calrenor.links.view.listener.interfaces.RecordInterFace;

public class RecordClickListener implements View.OnClickListener {

    private RecordInterFace recordInterFace;
    private Integer position;
    private ChangeRecord.ChangeRecordData data;

    public RecordClickListener(RecordInterFace recordInterFace, Integer position, ChangeRecord.ChangeRecordData data) {
        this.recordInterFace = recordInterFace;
        this.position = position;
        this.data = data;
    }


    @Override
    public void onClick(View v) {
        recordInterFace.onRecordClick(position, data);
    }
}
