/*
 * Binds a manage-sections row: a drag handle, a section title, a notification switch and a
 * swipeable container, all driven by one ManageSectionViewModel. The model's isPushEnabled
 * ObservableBoolean is observed as local field 0. A change to it comes in through onFieldChange
 * and sets bit 0x1, so only the switch's checked state is read again. setViewModel sets bit 0x2
 * and invalidateAll sets bit 0x4. The position and isFavorited values are read on each 0x6 pass
 * but are not observed.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.SwitchCompatFix;
import com.ralnedor.android.sections.manage.ManageSectionViewModel;
import com.ralnedor.android.utils.CustomDataBindings;

public final class ListItemManageSectionMySectionBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView dragger;
    private final FrameLayout rootLayout;
    public final SwitchCompatFix notificationToggle;
    public final TextView sectionTitle;
    public final RelativeLayout swipeableContainer;
    // variables
    private ManageSectionViewModel mViewModel;
    // runtime
    private long mDirtyFlags = -1;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The container has no binding tag, so it is found by this id and stored in slot 4. Unlike
        // the other views, its tag is not cleared.
        sViewsWithIds.put(R.id.swipeableContainer, 4);
    }
    private ListItemManageSectionMySectionBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument, 1, reserves a single observed-field slot, which isPushEnabled uses
        // as local field 0.
        super(bindingComponent, root, 1);
        // There are 5 slots: 0 the root, 1 the dragger, 2 the title, 3 the switch and 4 the
        // container.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.dragger = (ImageView) bindings[1];
        this.dragger.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.notificationToggle = (SwitchCompatFix) bindings[3];
        this.notificationToggle.setTag(null);
        this.sectionTitle = (TextView) bindings[2];
        this.sectionTitle.setTag(null);
        this.swipeableContainer = (RelativeLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 53 :
                setViewModel((ManageSectionViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * Sets only bit 0x2. The next pass moves the isPushEnabled subscription to the new model
     * through updateRegistration.
     */
    public void setViewModel(ManageSectionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, isPushEnabled, is watched. Returning true tells the base class that
        // a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeIsPushEnable(fieldId);
        }
        return false;
    }
    private boolean onChangeIsPushEnable(int fieldId) {
        switch (fieldId) {
            // A change of the ObservableBoolean's value arrives with fieldId 0. Other field ids
            // are ignored and return false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ManageSectionViewModel viewModel = mViewModel;
        boolean isPushEnableViewModelIsPushEnabledGet = false;
        ObservableBoolean isPushEnableViewModelIsPushEnabled = null;
        java.lang.String viewModelTitle = null;
        boolean viewModelShouldShowNotificationToggle = false;

        // Mask 0x7 covers a push-value change, a new model or a full invalidation.
        if ((dirtyFlags & 0x7L) != 0) {
            if(viewModel != null) {
                // read viewModel.isPushEnabled
                isPushEnableViewModelIsPushEnabled = viewModel.isPushEnabled;
            }
            // Called even when the observable is null. Passing null drops the earlier
            // subscription, and passing a new model's observable subscribes to that one.
            updateRegistration(0, isPushEnableViewModelIsPushEnabled);


            // If there is no observable, the checked state stays false.
            if(isPushEnableViewModelIsPushEnabled != null) {
                // read viewModel.isPushEnabled.get()
                isPushEnableViewModelIsPushEnabledGet = isPushEnableViewModelIsPushEnabled.get();
            }
        }
        boolean viewModelPositionGetAndViewModelIsFavoritedGetViewModelPositionGet0ViewModelIsFavoritedGet = false;
        android.databinding.ObservableInt viewModelPosition = null;
        int viewDraggerViewDraggerAndroidVisibilityVISIBLEViewVISIBLEViewGONE = 0;
        float sectionTitleGetResourcesGetDimensionSectionTitleAndroidPaddingStartViewPaddingDoubleSectionTitlePaddingStart = 0;
        int viewNotificationToggleAndroidDatabindingViewDataBindingSafeUnboxNotificationToggleVISIBLEViewGONE = 0;
        ObservableBoolean viewModelIsFavorited = null;
        // Mask 0x6 means a new model or a full invalidation. A push-only change (0x1) skips this
        // block, so visibility, title, padding and listener keep their earlier values.
        if ((dirtyFlags & 0x6L) != 0) {
            // Dragging is allowed only when position is above 0 and the section is favorited. For
            // example, position 3 and favorited shows the dragger with start padding 0, while
            // position 0 hides it and uses Padding_Double as the start padding.
            if(viewModel != null) {
                // read viewModel.position
                viewModelPosition = viewModel.position;
                // read viewModel.isFavorited
                viewModelIsFavorited = viewModel.isFavorited;
                // read viewModel.position.get() > 0 && viewModel.isFavorited.get()
                viewModelPositionGetAndViewModelIsFavoritedGetViewModelPositionGet0ViewModelIsFavoritedGet = ((viewModelPosition.get() > 0) && (viewModelIsFavorited.get()));
                // read viewModel.shouldShowNotificationToggle
                viewModelShouldShowNotificationToggle = viewModel.shouldShowNotificationToggle;
                // read viewModel.title
                viewModelTitle = viewModel.title;
            }

            // These bits record which branch was taken. They stay in this local copy and are never
            // written back to mDirtyFlags.
            if((dirtyFlags & 0x6L) != 0) {
                if(viewModelPositionGetAndViewModelIsFavoritedGetViewModelPositionGet0ViewModelIsFavoritedGet) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(viewModelShouldShowNotificationToggle) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read canDrag ? View.VISIBLE : View.GONE
                viewDraggerViewDraggerAndroidVisibilityVISIBLEViewVISIBLEViewGONE = ((viewModelPositionGetAndViewModelIsFavoritedGetViewModelPositionGet0ViewModelIsFavoritedGet) ? (View.VISIBLE) : (View.GONE));
                // read canDrag ? 0 : Padding_Double
                sectionTitleGetResourcesGetDimensionSectionTitleAndroidPaddingStartViewPaddingDoubleSectionTitlePaddingStart = ((viewModelPositionGetAndViewModelIsFavoritedGetViewModelPositionGet0ViewModelIsFavoritedGet) ? (0) : (sectionTitle.getResources().getDimension(R.dimen.Padding_Double)));
                // read viewModelShouldShowNotificationToggle ? View.VISIBLE : View.GONE
                viewNotificationToggleAndroidDatabindingViewDataBindingSafeUnboxNotificationToggleVISIBLEViewGONE = ((viewModelShouldShowNotificationToggle) ? (View.VISIBLE) : (View.GONE));

        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.dragger.setVisibility(viewDraggerViewDraggerAndroidVisibilityVISIBLEViewVISIBLEViewGONE);
            this.notificationToggle.setVisibility(viewNotificationToggleAndroidDatabindingViewDataBindingSafeUnboxNotificationToggleVISIBLEViewGONE);
            // The view model itself serves as the switch's OnCheckedChangeListener, and it is
            // attached again whenever the model changes.
            this.notificationToggle.setOnCheckedChangeListener(viewModel);
            TextViewBindingAdapter.setText(this.sectionTitle, viewModelTitle);
            // The start padding is a float pixel dimension taken from resources, or 0 when the row
            // can be dragged.
            CustomDataBindings.setPaddingStartCompat(this.sectionTitle, sectionTitleGetResourcesGetDimensionSectionTitleAndroidPaddingStartViewPaddingDoubleSectionTitlePaddingStart);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Any of the three bits sets the checked state again. For example, a push change alone
            // (0x1) updates only the switch.
            CustomDataBindings.setChecked(this.notificationToggle, isPushEnableViewModelIsPushEnabledGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The font is read and applied only on a full invalidation.
            final java.lang.String sectionTitleGetResourcesGetStringRobotoRegular = sectionTitle.getResources().getString(R.string.Roboto_Regular);
            CustomDataBindings.setFont(this.sectionTitle, sectionTitleGetResourcesGetStringRobotoRegular, false);
        }
    }
    public static ListItemManageSectionMySectionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Binding is refused unless the root carries this layout's tag, and the exception reports
        // the tag that was found.
        if (!"layout/list_item_manage_section_my_section_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemManageSectionMySectionBinding(bindingComponent, view);
    }
}
