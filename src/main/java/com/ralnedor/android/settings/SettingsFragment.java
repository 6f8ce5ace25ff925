/*
 * Settings fragment that creates a SettingsViewModel when its view is created and binds it, with
 * an EventHandler, to the layout. It hides the backup and restore controls and their dividers. The
 * alerts switch writes into viewModel.allAlerts, which SettingsViewModel passes on to push
 * settings.
 */
package com.ralnedor.android.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.BaseFragmentViewHolder;
import com.ralnedor.android.databinding.FragmentSettingsBinding;
import com.ralnedor.android.utils.NetworkUtils;

public final class SettingsFragment extends BaseFragment
{

    public SettingsViewModel viewModel;

    private EventHandler handler = new EventHandler();

    @Override
    protected final BaseFragmentViewHolder onCreateViewHolder(final View rootView)
    {
        return new BaseBindingFragmentViewHolder<>(rootView);
    }

    public static SettingsFragment newInstance()
    {
        return new SettingsFragment();
    }

    @Override
    protected final int getLayoutResId()
    {
        return R.layout.fragment_settings;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // A new view model is made on each view creation, replacing any previous one the handler
        // would read.
        this.viewModel = new SettingsViewModel();

        if (this.viewHolder != null)
        {
            final FragmentSettingsBinding binding = (FragmentSettingsBinding) ((BaseBindingFragmentViewHolder) this.viewHolder).binding;
            binding.setViewModel(this.viewModel);
            binding.setHandler(this.handler);
            // The two literals differ, so the binding always receives false.
            binding.setAmazon("prodGoogle".equals("prodAmazon"));

            binding.backupButton.setVisibility(View.GONE);
            binding.restoreButton.setVisibility(View.GONE);
            binding.backupButtonHeadline.setVisibility(View.GONE);
            binding.backupButtonDivider.setVisibility(View.GONE);
            binding.restoreButtonDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a short toast when there is no connection and returns the connection state.
     */
    public final boolean tryHasNetwork()
    {
        if (!NetworkUtils.haveNetworkConnection())
        {
            Toast.makeText(this.getContext(), this.getContext().getString(R.string.NetworkError_Refresh), Toast.LENGTH_SHORT).show();
        }
        return NetworkUtils.haveNetworkConnection();
    }

    public final class EventHandler
    {
        /** The fragment this handler acts for: the binding's click listeners reach it here. */
        public final SettingsFragment fragment = SettingsFragment.this;

        /**
         * viewModel is read when the switch changes, not when the handler is built, so it picks up
         * the model created in onViewCreated.
         */
        public final CompoundButton.OnCheckedChangeListener onAlertsChanged = new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b)
            {
                SettingsFragment.this.viewModel.allAlerts.set(b);
            }
        };


    }
}
