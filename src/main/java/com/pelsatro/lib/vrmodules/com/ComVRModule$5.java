/*
 * Handles a successful network response by parsing the body as a VR experience. It hands the
 * experience to the activity as the new video and marks playback pending on the module. A null
 * body is ignored.
 */
package com.pelsatro.lib.vrmodules.com;

import com.android.volley.Response;
import com.pelsatro.lib.data.model.VrExperience;
import com.pelsatro.lib.data.model.VrExperienceLoader;
import com.pelsatro.lib.vrmodules.player.PlayerState;

final class ComVRModule$5 implements Response.Listener
{
    final ComVRModule module;
    @Override
    public void onResponse(Object obj) {
        String body = (String)obj;

        if (body != null) {
            VrExperience experience = VrExperienceLoader.ParseVrExperience(body);
            module.activity.setNewVideo(experience);
            ComVRModule.markPlaybackPending(module);
            // For a VR360Image experience the state is set to Playing here. Because the flag was
            // set just above, setPlayerState exits VR mode if the carousel is visible and then
            // clears the flag.
            if (module.activity.currentExperience.getVideoElement().getType().equals("VR360Image"))
                module.setPlayerState(PlayerState.PlayState.Playing);
        }
    }

    ComVRModule$5(ComVRModule module)
    {
        this.module = module;
    }
}
