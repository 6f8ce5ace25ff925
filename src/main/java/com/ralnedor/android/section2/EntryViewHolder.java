package com.ralnedor.android.section2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ralnedor.android.R;
import com.ralnedor.android.api.util.CustomFont;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.section2.grid.CellType;

/**
 * Caches the child views of one entry view so recycled views skip repeated lookups. set finds the
 * views once. The adapter calls setEntry, then display, which fills the title or splash labels,
 * author, sponsor badge, link-out icon and image for that entry. Views a layout lacks come back
 * null and their step is skipped. The cell type decides whether splash labels or the plain label
 * are used, and which image and placeholder are loaded.
 */
public class EntryViewHolder {

    private TextView label;
    private TextView author;
    private NetworkImageView image;
    private TextView sponsor;
    private ImageView linkOut;
    private Entry entry;
    private CellType type;
    /**
     * Five fixed slots filled by SplashTool. Any slot is null if the layout has no view with that
     * id.
     */
    public TextView[] splashLabels;

    public EntryViewHolder(View v, CellType type) {
        set(v, type);
    }

    /**
     * findViewById returns null for ids missing from the inflated layout, which is why each
     * display step checks for null.
     */
    public void set(View v, CellType type) {
        label = (TextView) v.findViewById(R.id.txtEntryLabel);
        author = (TextView) v.findViewById(R.id.txtAuthor);
        image = (NetworkImageView) v.findViewById(R.id.imgEntry);

        sponsor = (TextView) v.findViewById(R.id.txtSponsor);
        linkOut = (ImageView) v.findViewById(R.id.imgLinkOut);

        splashLabels = new TextView[5];
        splashLabels[0] = (TextView) v.findViewById(R.id.txtSplashLabel0);
        splashLabels[1] = (TextView) v.findViewById(R.id.txtSplashLabel1);
        splashLabels[2] = (TextView) v.findViewById(R.id.txtSplashLabel2);
        splashLabels[3] = (TextView) v.findViewById(R.id.txtSplashLabel3);
        splashLabels[4] = (TextView) v.findViewById(R.id.txtSplashLabel4);

        this.type = type;
    }

    /**
     * setEntry must be called first, because every step reads the current entry.
     */
    public void display( Mapi mapi,
                         ImageLoader imageLoader,
                         SplashTool splashTool,
                         CustomFont font,
                         PlaceholderBitmaps placeholders,
                         boolean isNoSpacingLangauge) {


        displayTitle(splashTool, font, isNoSpacingLangauge);
        displayAuthor(font);
        displaySponsor(font);
        displayLinkoutIcon();
        displayImage(mapi, imageLoader, placeholders);
    }

    private void displayImage(Mapi mapi,
                              ImageLoader imageLoader,
                              PlaceholderBitmaps placeholders) {
        // This small placeholder only applies to types with no case below. For those types
        // imageUrl stays null, so it is never used.
        int placeholderResourceId = R.drawable.placeholder_small;
        String imageUrl = null;

        if( image != null ) {
            // The splash types load their matching image. A WIDE cell uses the square image and
            // square placeholder, and a SQUARE cell uses the wide image and wide placeholder.
            switch (type) {
                case SQUARE_SPLASH:
                    placeholderResourceId = R.drawable.placeholder_square;
                  imageUrl = entry.getImageSquare();
                  break;
                case WIDE_SPLASH:
                    placeholderResourceId = R.drawable.placeholder_wide;
                  imageUrl = entry.getImageWide();
                  break;
                case WIDE:
                    placeholderResourceId = R.drawable.placeholder_square;
                  imageUrl = entry.getImageSquare();
                  break;
                case SQUARE:
                    placeholderResourceId = R.drawable.placeholder_wide;
                  imageUrl = entry.getImageWide();
                  break;
                default: break;
            }
            // A null URL leaves the image view untouched.
            if( imageUrl != null ) {
                                // The placeholder is set before the URL, so it is already in place
                                // while the network image loads.
                                image.setDefaultImageResId(placeholderResourceId);
              image.setImageUrl(imageUrl, imageLoader);
            }
        }
    }

    private void displayLinkoutIcon() {
        if( linkOut != null ) {
			// Set the "external link" icon
			linkOut.setVisibility(entry.isLinkOut() ? View.VISIBLE : View.GONE);
		}
	}


    private void displaySponsor(CustomFont font) {
        if( sponsor != null ) {
            // The badge is hidden for unsponsored entries, and the font is only applied when it is
            // shown.
            sponsor.setVisibility(entry.isSponsored() ? View.VISIBLE : View.GONE);
            if (entry.isSponsored()) {
                font.setFont(sponsor, CustomFont.FontType.BENTONSANS_MEDIUMCONDENSED);
            }
        }
    }

  private void displayAuthor(CustomFont font) {
    if( author != null ) {
        author.setText(entry.getAllAuthorNames());
        font.setFont(author, CustomFont.FontType.BENTONSANS_BOLDCONDENSED);
    }
  }

    private void displayTitle(SplashTool splashTool,
                              CustomFont font,
                              boolean isNoSpacingLangauge) {

    // Splash cells split the label over the splash label views through SplashTool, using the
    // no-spacing language flag. Other cells use the single label view if the layout has one.
    if( type == CellType.SQUARE_SPLASH ||
        type == CellType.WIDE_SPLASH     ) {
      splashTool.setSplashText(splashLabels,
                               entry.getLabel(),
                               isNoSpacingLangauge);
    } else if( label != null ) {
        label.setText(entry.getLabel());
        font.setFont(label, CustomFont.FontType.BENTONSANS_BOLD);
    }
  }

    public Entry getEntry() {
        return entry;
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public CellType getType() {
        return type;
    }

    /**
     * Depends on the current entry. The adapter uses it to pool this view under the layout it
     * actually shows.
     */
    public int getLayoutId() {
        return type.getLayoutId(entry);
    }
}
