/*
 * Builds one index.html for an image-and-text issue from two JSON arrays read from the book's
 * files: article titles with image names, and the article bodies in the same order. The page is
 * written into the book directory, where EpubReaderActivity shows index.html when no container.xml
 * is present.
 */
package com.bratevel.reader.html;

import android.content.Context;

import com.bratevel.reader.util.AppPaths;
import com.bratevel.reader.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把图文杂志生成一个网页
 */
public final class ArticleHtmlBuilder {

	/**
	 * 主文件(data.plist)是文章列表，每篇有 title 和 images；正文(fullDatas.plist)按同样顺序是各篇的正文。
	 * 图片已解压到 images/，网页写到书籍目录下的 index.html。
	 */
	public static void build(Context context, String mid, String title) throws Exception {
		JSONArray articles = new JSONArray(FileUtils.readTextFile(AppPaths.getDataPlistPath(mid)));
		JSONArray texts = new JSONArray(FileUtils.readTextFile(AppPaths.getFullDataPath(mid)));
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"/><title>" + title
				+ "</title></head><body><h1>" + title + "</h1>");
		for (int i = 0; i < articles.length(); i++) {
			JSONObject article = articles.getJSONObject(i);
			// Bodies are matched by index; if texts is shorter than articles, optString gives an
			// empty body instead of throwing.
			html.append("<h2>").append(article.optString("title")).append("</h2><p>").append(texts.optString(i))
					.append("</p>");
			JSONArray images = article.optJSONArray("images");
			for (int j = 0; images != null && j < images.length(); j++) {
				// Image paths are relative, so index.html must sit beside the images folder in the
				// book directory.
				html.append("<img src=\"images/").append(images.getString(j)).append("\"/>");
			}
		}
		html.append("</body></html>");
		FileUtils.writeTextFile(FileUtils.getBookDir(mid), "index.html", html.toString());
	}
}
