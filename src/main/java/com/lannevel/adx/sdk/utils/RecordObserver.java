/*
 * Watches one directory for files that are created in it or moved into it, and reports each one as
 * a tracker event carrying the file path.
 */
package com.lannevel.adx.sdk.utils;

import android.os.FileObserver;

import com.lannevel.adx.sdk.tracker.ReportHandler;

import java.util.HashMap;
import java.util.Map;

public class RecordObserver extends FileObserver {

	public RecordObserver(String path) {
		super(path, FileObserver.MOVED_TO | FileObserver.CREATE);
	}

	@Override
	public void onEvent(int event, String path) {
		if (path == null) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("path", path);
		// A created file reports a start event and a moved-in file reports a finish event. An
		// event value that is not exactly CREATE or MOVED_TO, for example one with extra flag bits
		// set, sends nothing.
		switch (event) {
		case FileObserver.CREATE:
			ReportHandler.onEvent("u_start_record", params);
			break;
		case FileObserver.MOVED_TO:
			ReportHandler.onEvent("u_finish_record", params);
			break;
		}
	}

}
