/*
 * A button callback that can always be triggered and leaves VR mode on the module. Unlike the
 * carousel step buttons, it reports itself as not persistent.
 */
package com.pelsatro.lib.vrmodules.com;

import com.pelsatro.lib.vrmodules.buttons.ClickableButton;

public final class ComVRModule$7
    implements ClickableButton.TriggerCallback
{
    final ComVRModule module;

    public ComVRModule$7(ComVRModule module)
    {
        this.module = module;
    }

    @Override
    public boolean canTrigger()
    {
        return true;
    }

    @Override
    public boolean isPersistent()
    {
        return false;
    }

    @Override
    public void onTrigger()
    {
        module.exitVrMode();
    }
}
