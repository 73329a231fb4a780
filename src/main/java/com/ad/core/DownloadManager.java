package com.ad.core;

import android.content.Context;

import com.ba.download.DownloadTask;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads one at a time, so that their records are written in turn, and ignores a second
 * download to a file that is being downloaded.
 */
public class DownloadManager {

	private static final ExecutorService POOL = Executors.newSingleThreadExecutor();
	private static final Set<String> RUNNING = Collections.synchronizedSet(new HashSet<String>());

	public static void start(Context context, final DownloadTask task, DownloadListener listener) {
		if (!RUNNING.add(task.getFile())) {
			return;
		}
		task.init(context, listener);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					RUNNING.remove(task.getFile());
				}
			}
		});
	}
}
