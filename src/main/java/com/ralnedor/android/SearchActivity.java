/*
 * Phone layout for the shared search screen. createUI inflates the search layout and binds the
 * base class's navigation, title and keyword views as well as the local toggle buttons. Choosing
 * article or author search disables the active toggle, swaps both button backgrounds and changes
 * the right titlebar image. A tapped result opens ArticleActivity marked as coming from search,
 * and the options menu can clear suggestions.
 */
package com.ralnedor.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.SearchActivityBase;
import com.ralnedor.android.library.feedapp.Vertical;

public class SearchActivity extends SearchActivityBase{

	private Button btnSearch;
	private ImageView imgTitlebarRight;

	protected Button btnSearchArticle;
	protected Button btnSearchAuthor;

	@Override
	public void createUI() {
		// The base createUI runs before setContentView, and the lookups below need the search
		// layout to be in place.
		super.createUI();

		setContentView(R.layout.search);

        btnNext = (Button)findViewById(R.id.btnNext);
        btnPrev = (Button)findViewById(R.id.btnPrev);
        txtTitle = (TextView)findViewById(R.id.txtTitle);

        btnSearchArticle = (Button)findViewById(R.id.btnSearchArticle);
        btnSearchAuthor = (Button)findViewById(R.id.btnSearchAuthor);
        txtKeyword = (TextView)findViewById(R.id.txtKeyword);
        btnSearch = (Button)findViewById(R.id.btnSearch);
        imgTitlebarRight = (ImageView)findViewById(R.id.imgTitlebarRight);
	}

	@Override
	protected void btnSearchArticleSelected() {
		super.btnSearchArticleSelected();

		// Disabling the chosen mode's button and enabling the other leaves only the other mode
		// clickable; btnSearchAuthorSelected mirrors this.
		btnSearchArticle.setEnabled(false);
		btnSearchAuthor.setEnabled(true);

		// The titlebar image and the down-state background mark article search as active.
		imgTitlebarRight.setImageResource(R.drawable.search_img_titlebar_right_article);

		btnSearchArticle.setBackgroundResource(R.drawable.search_img_article_down);
		btnSearchAuthor.setBackgroundResource(R.drawable.search_img_author);
	}

	@Override
	protected void btnSearchAuthorSelected() {
		super.btnSearchAuthorSelected();

		btnSearchArticle.setEnabled(true);
		btnSearchAuthor.setEnabled(false);

		imgTitlebarRight.setImageResource(R.drawable.search_img_titlebar_right_author);

		btnSearchArticle.setBackgroundResource(R.drawable.search_img_article);
		btnSearchAuthor.setBackgroundResource(R.drawable.search_img_author_down);
	}

    /**
     * The base handler runs first; the intent then carries Home as the vertical, the row position
     * as the index and SEARCH as the sender type.
     */
    public void onListItemClick(ListView l, View v, int position, long id) {

    	super.onListItemClick(l, v, position, id);

        Intent i = new Intent(this, ArticleActivity.class);

        i.putExtra(ArticleActivity.VERTICAL_ID, Vertical.VerticalType.Home.ordinal());
        i.putExtra(ArticleActivity.INDEX, position);
        i.putExtra(ArticleActivity.SENDER_TYPE, ArticleActivity.SenderType.SEARCH.ordinal());
        startActivity(i);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    	hpLog.d("onConfigurationChanged");

    	super.onConfigurationChanged(newConfig);

        //Update locale
        AppHuffPost.hpLocale.setCurrentLocale();
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// The search menu is prepared each time the menu is about to be shown; returning true lets
		// it be displayed.
		prepareOptionsMenu(menu, R.menu.search);

		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	switch (item.getItemId()) {

            // After clearing suggestions, control falls through to the base handler below.
            case R.id.search_btn_clear:
        		clearSuggestion();
                break;
    	}

        return super.onOptionsItemSelected(item);
    }
}
