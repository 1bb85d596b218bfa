/*
 * Adds a playlist id, playlist name, author name and author id to position click context, each set
 * through its own setter. Only the fields that are non-null when constructContext runs are added,
 * so a click without an author simply leaves out the author keys. MerchantDetailContextBuilder
 * builds on this class to add merchant data.
 */
package com.fenravan.dine.utils.analytics;

public class PlaylistClickContextBuilder extends PositionClickContextBuilder {
	private String mPlaylistId;

	private String mplaylistName;

	private String mAuthor;

	private String mAuthorId;



	public PlaylistClickContextBuilder(String key, Object obj) {
		super(key, obj);
	}

	@Override
	public void constructContext() {
		super.constructContext();
		if(mPlaylistId != null)
			addContext("%PLAYLIST_ID%", getPlaylistId());
		if(mplaylistName != null)
			addContext("%PLAYLIST_NAME%", getPlaylistName());
		if(mAuthor != null)
			addContext("%AUTHOR_NAME%", getAuthor());
		if (mAuthorId != null)
			addContext("%AUTHOR_ID%", getAuthorId());
	}

	private String getPlaylistName() {
		return mplaylistName;
	}

	private String getPlaylistId() {
		return mPlaylistId;
	}

	public void setPlaylistName(String name) {
		this.mplaylistName = name;
	}

	private String getAuthor() {
		return mAuthor;
	}

	public void setAuthor(String author) {
		this.mAuthor = author;
	}

	private String getAuthorId() {
		return mAuthorId;
	}

	public void setAuthorId(String authorId) {
		this.mAuthorId = authorId;
	}

	public void setPlaylistId(String playlistId) {
		this.mPlaylistId = playlistId;
	}
}
