/*
 * Builds the invitation dialog view from a sample configuration and reacts to clicks on its three
 * buttons. buildView inflates the layout, fills the title, text and button labels from the
 * configuration, routes every button to one listener, and starts a logo download when a logo URL
 * is set. onClick closes whichever dialog or fragment is held in the public fields, turns the
 * clicked button id into a measure point, opens the survey URL for participation, and sends the
 * point through the service. Only create sets the context and service that onClick needs; the
 * no-argument constructor leaves both unset.
 */
package de.peltezo.lib.views;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.peltezo.lib.MeasurePointType;
import de.peltezo.lib.R;
import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.SampleConfiguration;
import de.peltezo.lib.model.tasks.ImageDownloadTask;
import de.peltezo.lib.services.PeltezoService;
import de.peltezo.lib.utils.IRLogger;

@SuppressWarnings("WeakerAccess")
public class DialogBuilder implements Button.OnClickListener {

    private static final String TAG = DialogBuilder.class.getCanonicalName();

    /**
     * Held so onClick can dismiss it; it is set to null afterwards so a later click does not
     * dismiss it again.
     */
    @SuppressWarnings("WeakerAccess")
    public Dialog dialog;
    /**
     * Treated like dialog: dismissed and cleared on the first click when not null.
     */
    @SuppressWarnings("WeakerAccess")
    public android.app.DialogFragment fragment;
    @SuppressWarnings("WeakerAccess")
    public SampleConfiguration config;
    @SuppressWarnings("WeakerAccess")
    public Context context;

    /**
     * Set only through create and used by onClick to send the chosen measure point.
     */
    private PeltezoService peltezoService;

    public DialogBuilder() {
    }

    private DialogBuilder(final Context context, final PeltezoService peltezoService) {
        this.context = context;

        this.peltezoService = peltezoService;
    }

    /**
     * Use this rather than the public constructor, because onClick needs both the context and the
     * service.
     */
    public static DialogBuilder create(Context context, PeltezoService peltezoService) {
        return new DialogBuilder(context, peltezoService);
    }

    /**
     * One listener serves all three buttons and tells them apart by view id, which is how onClick
     * picks the measure point.
     */
    public static View buildView(final SampleConfiguration config, final Context context, final Button.OnClickListener listener) {
        // instantiate the invitation dialog view:
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.invitation_dialog, null);
        TextView title = (TextView) v.findViewById(R.id.invitationTitle);
        title.setText(config._invitationTitle);
        TextView text = (TextView) v.findViewById(R.id.invitationText);
        text.setText(config._invitationText);
        Button participateButton = (Button) v
                .findViewById(R.id.participateButton);
        participateButton.setText(config._participateButtonText);
        participateButton.setOnClickListener(listener);
        Button doNotParticipateButton = (Button) v
                .findViewById(R.id.doNotParticipateButton);
        doNotParticipateButton.setText(config._doNotParticipateButtonText);
        doNotParticipateButton.setOnClickListener(listener);
        Button neverParticipateButton = (Button) v
                .findViewById(R.id.neverParticipateButton);
        // OR-ing in the underline flag keeps the button's existing paint flags and underlines the
        // opt-out label.
        neverParticipateButton.setPaintFlags(neverParticipateButton
                .getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        neverParticipateButton.setText(config._optOutButtonText);
        neverParticipateButton.setOnClickListener(listener);

        // load the custom logo if a URL is configured
        ImageView logo = (ImageView) v.findViewById(R.id.customLogo);
        String customImageUrl = config._logoURL;
        // A null or empty URL, or a layout without the customLogo view, skips the download and
        // leaves the logo view unchanged.
        if ((customImageUrl != null) && !customImageUrl.equals("")
                && (logo != null)) {
            new ImageDownloadTask(logo).execute(new String[]{customImageUrl});
        }

        return v;
    }

    @TargetApi(11)
    @Override
    public void onClick(View v) {
        // Dismissal happens before the id check, so any click closes the dialog, even from a view
        // that matches none of the three buttons.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (fragment != null) {
            fragment.dismiss();
            fragment = null;
        }

        MeasurePoint measurePoint = null;

        // Each button maps to one type: never participate gives OPT_OUT, do not participate gives
        // DOES_NOT_PARTICIPATE, participate gives PARTICIPATE.
        if (v.getId() == R.id.neverParticipateButton) {
            measurePoint = MeasurePoint.createByType(MeasurePointType.OPT_OUT, context);
        } else if (v.getId() == R.id.doNotParticipateButton) {
            measurePoint = MeasurePoint.createByType(MeasurePointType.DOES_NOT_PARTICIPATE, context);

        } else if (v.getId() == R.id.participateButton) {
            measurePoint = MeasurePoint.createByType(MeasurePointType.PARTICIPATE, context);

            // Only the participate button opens the configured survey URL, through an ACTION_VIEW
            // intent that the context starts.
            final String url = config._surveyUrl;
            IRLogger.logDebugMessage();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(browserIntent);
        }

        // A click from any other view leaves measurePoint null, so nothing is sent.
        if (measurePoint != null) {
            peltezoService.sendMeasurePoint(measurePoint);
        }
    }
}
