/*
 * Shows a full-screen, swipeable slideshow of images passed in through the intent. onCreate reads
 * the serialized slide list stored under SLIDES and hands it to a SlidesAdapter on the bound
 * ViewPager. The adapter builds one SlideFragment per slide, and each fragment carries its image
 * in its argument bundle and sets it on its data-binding layout once the view exists. Immersive
 * full-screen flags are applied whenever the window gains focus.
 */
package com.ralnedor.android.entry.nativecontent;

import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.widget.FragmentStatePagerAdapter2;
import com.ralnedor.android.databinding.LayoutSlideshowItemBinding;

import java.util.ArrayList;

public class NativeSlideshowActivity extends BaseActivity {

  public static final class SlideFragment extends Fragment {
    private static final String ARG_IMAGES = "SlideFragment:SlideImage";

    /**
     * The slide goes into the arguments bundle rather than a field so it survives the system
     * recreating the fragment.
     */
    public static SlideFragment newInstance(EntryContentApiResponse.SlideImage slideImage) {
      SlideFragment instance = new SlideFragment();
      Bundle arguments = new Bundle();
      arguments.putSerializable(ARG_IMAGES, slideImage);
      instance.setArguments(arguments);
      return instance;
    }

    public LayoutSlideshowItemBinding binding;

    private EntryContentApiResponse.SlideImage slideImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Assumes newInstance built this fragment, since with no arguments getArguments() returns
      // null and this line throws.
      slideImage = (EntryContentApiResponse.SlideImage) getArguments().getSerializable(ARG_IMAGES);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      binding = DataBindingUtil.bind(inflater.inflate(R.layout.layout_slideshow_item, container, false));
      return binding.getRoot();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      binding.setImage(slideImage);
    }
  }

  private static final class SlidesAdapter extends FragmentStatePagerAdapter2 {
    /**
     * Starts empty and is later replaced by the activity's list; getCount treats a null list as
     * zero pages.
     */
    ArrayList<EntryContentApiResponse.SlideImage> slides = new ArrayList<>();

    public SlidesAdapter(NativeSlideshowActivity activity) {
      super(activity.getSupportFragmentManager());
    }

    @Override
    public final Fragment getItem(int position) {
      return SlideFragment.newInstance(slides.get(position));
    }

    @Override
    public final long getItemId(int position) {
      return slides.get(position).hashCode();
    }

    @Override
    public final int getCount() {
      return slides == null ? 0 : slides.size();
    }
  }


  @Override
  protected final String getCurrentEntryId() {
    return null;
  }

  @Override
  protected final int getLayoutResId() {
    return R.layout.activity_slideshow;
  }

  static String SLIDES = "com.ralnedor.android.entry.nativecontent.NativeSlideshowActivity:Slides";

  @BindView(R.id.viewPager)
  ViewPager viewPager;

  public ArrayList<EntryContentApiResponse.SlideImage> slides;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Unchecked cast; if the extra is missing, slides is null and the pager shows no pages.
    slides = (ArrayList<EntryContentApiResponse.SlideImage>) getIntent().getSerializableExtra(SLIDES);

    SlidesAdapter slidesAdapter = new SlidesAdapter(this);
    viewPager.setAdapter(slidesAdapter);
    // Keeps up to three pages on each side of the current one alive, so nearby slides are not
    // rebuilt while swiping.
    viewPager.setOffscreenPageLimit(3);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // Page transformers take effect only from API 11, hence the check; true reverses the drawing
      // order for the cube effect.
      viewPager.setPageTransformer(true, new CubeOutTransformer());
    }
    // The list is assigned after setAdapter, so notifyDataSetChanged is needed for the pager to
    // see the slides.
    slidesAdapter.slides = slides;
    slidesAdapter.notifyDataSetChanged();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Reapplied each time focus returns, so the system bars hide again after the window has lost
    // focus.
    if (hasFocus) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
          View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
          View.SYSTEM_UI_FLAG_FULLSCREEN |
          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
          View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
      );
    }
  }
}
