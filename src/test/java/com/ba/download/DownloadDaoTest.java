package com.ba.download;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {

	private static DownloadInfo info(String url, String file, int state) {
		DownloadInfo info = new DownloadInfo();
		info.url = url;
		info.file = file;
		info.state = state;
		info.size = 10;
		info.totalSize = 100;
		info.eTag = "\"e1\"";
		return info;
	}

	@Test
	public void keepsRecordsAndListsTheUnfinished() {
		DownloadDao dao = new DownloadDao(RuntimeEnvironment.getApplication());
		dao.insert(info("http://a/1", "/f/1", 1));
		dao.insert(info("http://a/2", "/f/2", 1));
		dao.insert(info("http://a/3", "/f/3", 4));
		List infos = dao.queryAll();
		assertEquals(2, infos.size());
		DownloadInfo first = (DownloadInfo) infos.get(0);
		assertEquals("/f/1", first.file);
		assertEquals(100, first.totalSize);
		assertEquals("\"e1\"", first.eTag);

		first.state = 4;
		dao.update(first);
		dao.delete(info("http://a/2", "/f/2", 1));
		assertEquals(0, dao.queryAll().size());
	}
}
