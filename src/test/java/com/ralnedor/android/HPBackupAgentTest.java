package com.ralnedor.android;

import android.app.Application;
import android.app.backup.BackupAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class HPBackupAgentTest {

    @Test
    public void theApplicationsBackupAgentIsTheRoboOneAndBacksUpNoData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackupAgent agent = (BackupAgent) Class.forName(app.getApplicationInfo().backupAgentName).getDeclaredConstructor().newInstance();
        assertEquals(HPBackupAgent.class, agent.getClass());
        agent.onCreate();
        agent.onBackup(null, null, null); // it writes no data, nor its state
    }
}
