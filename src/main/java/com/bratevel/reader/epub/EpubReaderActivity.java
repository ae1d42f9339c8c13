/*
 * Shows a book as a sequence of local HTML files in a WebView, one at a time, with previous and
 * next buttons. onCreate builds the chapter list from the directory in the epub_unzip extra and
 * then shows the first chapter. A parse failure is only logged, so the list may be empty, and then
 * nothing is loaded. chapterIndex is the only navigation state and stays between 0 and size − 1.
 * Back always starts MainActivity and finishes this activity.
 */
package com.bratevel.reader.epub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.ui.MainActivity;
import com.bratevel.reader.util.UserPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 文章阅读：按目录顺序一章一章显示
 */
public class EpubReaderActivity extends Activity implements View.OnClickListener {
	private WebView webView;
	private ArrayList<String> chapters = new ArrayList<String>();
	private int chapterIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.epub_reader);
		findViewById(R.id.epub_layout_root).setBackgroundResource(UserPrefs.getBgStyleId(this));
		((TextView) findViewById(R.id.epub_tv_title)).setText(getIntent().getStringExtra("epub_title"));
		webView = (WebView) findViewById(R.id.epub_wv_content);
		findViewById(R.id.epub_btn_prev).setOnClickListener(this);
		findViewById(R.id.epub_btn_next).setOnClickListener(this);
		try {
			// A failure only prints the stack trace; chapters keeps whatever was added before the
			// exception.
			readChapters(new File(getIntent().getStringExtra("epub_unzip")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		showChapter();
	}

	/**
	 * 章节顺序取自 META-INF/container.xml 指向的 OPF 的 spine；没有 container.xml 的目录显示其 index.html
	 */
	private void readChapters(File dir) throws Exception {
		File container = new File(dir, "META-INF/container.xml");
		if (!container.exists()) {
			// A directory without container.xml, such as a book directory where ArticleHtmlBuilder
			// wrote index.html, is treated as a single chapter.
			chapters.add(new File(dir, "index.html").getPath());
			return;
		}
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// Only the first rootfile element is used; its full-path attribute is relative to dir.
		Element rootfile = (Element) builder.parse(container).getElementsByTagName("rootfile").item(0);
		File opf = new File(dir, rootfile.getAttribute("full-path"));
		Document doc = builder.parse(opf);
		HashMap<String, String> hrefs = new HashMap<String, String>();
		NodeList items = doc.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			// Manifest items map id to href so that spine entries, which name items by idref, can
			// be resolved in spine order.
			hrefs.put(item.getAttribute("id"), item.getAttribute("href"));
		}
		NodeList refs = doc.getElementsByTagName("itemref");
		for (int i = 0; i < refs.getLength(); i++) {
			String href = hrefs.get(((Element) refs.item(i)).getAttribute("idref"));
			// hrefs are relative to the OPF file's own directory: with full-path OEBPS/content.opf
			// and href ch1.xhtml, the chapter is dir/OEBPS/ch1.xhtml.
			chapters.add(new File(opf.getParentFile(), href).getPath());
		}
	}

	private void showChapter() {
		if (!chapters.isEmpty()) {
			webView.loadUrl("file://" + chapters.get(chapterIndex));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.epub_btn_prev:
			if (chapterIndex > 0) {
				chapterIndex--;
				showChapter();
			}
			break;
		case R.id.epub_btn_next:
			if (chapterIndex < chapters.size() - 1) {
				chapterIndex++;
				showChapter();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// MainActivity.onArticleOpen finishes itself before starting this reader, so Back
			// starts a new MainActivity instead of returning to one.
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
