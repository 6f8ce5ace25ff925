/*
 * Exposes the stored selected edition and a push-alerts toggle for the settings screen; changing
 * allAlerts turns push notifications on or off at once.
 */
package com.ralnedor.android.settings;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.SelectedEdition;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.urbanairship.UAirship;

public final class SettingsViewModel extends BaseViewModel<SelectedEdition>
{

    public final ObservableField<SelectedEdition> selectedEdition;

    public final ObservableBoolean allAlerts;

    private final Observable.OnPropertyChangedCallback allAlertsCallback = new Observable.OnPropertyChangedCallback()
    {
        @Override
        public final void onPropertyChanged(final Observable sender, final int propertyId)
        {
            if (sender == SettingsViewModel.this.allAlerts)
            {
                UAirship.shared().getPushManager().setPushEnabled(SettingsViewModel.this.allAlerts.get());
            }
        }
    };

    public SettingsViewModel()
    {
        // getStoredData is read once here, so selectedEdition holds the edition stored at
        // construction time.
        super(DataControllerManager.getDataController(SelectedEditionDataController.class).getStoredData());

        this.selectedEdition = new ObservableField<>(this.getModel());
        // The initial value is read before the callback is added, so construction does not write
        // push settings.
        this.allAlerts = new ObservableBoolean(UAirship.shared().getPushManager().isPushEnabled());
        this.allAlerts.addOnPropertyChangedCallback(this.allAlertsCallback);
    }

}
