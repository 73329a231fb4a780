package com.ba.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ad.core.AdItem;
import com.ad.core.DownloadListener;
import com.ad.core.DownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AdTestBase;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest extends AdTestBase {

	@Test
	public void resumesAnUnfinishedRecordFromTheBytesOnDisk() throws Exception {
		byte[] apk = Files.readAllBytes(new File("stubs/data/files/app.apk").toPath());
		File file = new File(app.getCacheDir(), "resume.apk");
		// an unfinished download's bytes stand beside its file until it is complete
		Files.write(new File(file.getPath() + ".tmp").toPath(), new byte[100]);
		DownloadInfo unfinished = new DownloadInfo();
		unfinished.url = server.url() + "/files/app.apk";
		unfinished.file = file.getPath();
		unfinished.size = 100;
		unfinished.state = 1;
		DownloadDao dao = new DownloadDao(app);
		dao.insert(unfinished);

		final boolean[] fileBeforeEnd = {false};
		DownloadManager.start(app, new DownloadTask(unfinished.url, unfinished.file, 0),
				new DownloadListener(app, new AdItem(), null) {
					@Override
					public void onProgress(File target, int percent) {
						fileBeforeEnd[0] |= target.exists();
						super.onProgress(target, percent);
					}
				});
		waitFor(() -> dao.queryAll().isEmpty());
		assertFalse("a file stood at the path before its download ended", fileBeforeEnd[0]);
		byte[] saved = Files.readAllBytes(file.toPath());
		assertEquals(apk.length, saved.length);
		// the first 100 bytes were kept, the rest was fetched with a Range request
		assertArrayEquals(new byte[100], Arrays.copyOf(saved, 100));
		assertArrayEquals(Arrays.copyOfRange(apk, 100, apk.length), Arrays.copyOfRange(saved, 100, saved.length));
	}
}
