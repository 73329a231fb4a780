package com.ba.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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
		Files.write(file.toPath(), new byte[100]);
		DownloadInfo unfinished = new DownloadInfo();
		unfinished.url = server.url() + "/files/app.apk";
		unfinished.file = file.getPath();
		unfinished.size = 100;
		unfinished.state = 1;
		DownloadDao dao = new DownloadDao(app);
		dao.insert(unfinished);

		DownloadManager.start(app, new DownloadTask(unfinished.url, unfinished.file, 0),
				new DownloadListener(app, new AdItem(), null));
		waitFor(() -> dao.queryAll().isEmpty());
		byte[] saved = Files.readAllBytes(file.toPath());
		assertEquals(apk.length, saved.length);
		// the first 100 bytes were kept, the rest was fetched with a Range request
		assertArrayEquals(new byte[100], Arrays.copyOf(saved, 100));
		assertArrayEquals(Arrays.copyOfRange(apk, 100, apk.length), Arrays.copyOfRange(saved, 100, saved.length));
	}
}
