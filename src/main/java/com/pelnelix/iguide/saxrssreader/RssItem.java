/*
 * One RSS item's title, link, description, publication date and content, read through getters
 * only.
 */
package com.pelnelix.iguide.saxrssreader;

import java.util.Date;

/**
 * One item of an RSS feed.
 */
public class RssItem {

	private String title;
	private String link;
	private String description;
	private Date pubDate;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getDescription() {
		return description;
	}

	public Date getPubDate() {
		return pubDate;
	}

	public String getContent() {
		return content;
	}
}
