/*
 * Base for events that carry a JSON-parsed list of behaviors and run them forward in list order,
 * stopping at the first failure.
 */
package com.pelsatro.lib.data.model.events;

import com.pelsatro.lib.data.model.behaviors.BaseBehavior;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

import timber.log.Timber;

public abstract class BaseEvent {

    @SerializedName("behaviors")
    @Expose
    private List<BaseBehavior> behaviors;

    @SerializedName("uuid")
    @Expose
    private String uuid;

    /*========================================= Getters and Setters ====================================*/

    public List<BaseBehavior> getBehaviors() {
        return behaviors;
    }

    public void setBehaviors(List<BaseBehavior> behaviors) {
        this.behaviors = behaviors;
    }

    public boolean runBehaviors(){
        boolean successful = true;
        // A missing list counts as success, so an event without behaviors reports true.
        if (behaviors == null) {
            return successful;
        }
        // Stops at the first false result: with [ShowShowable, Print, HideShowable], the show
        // runs, Print returns false, and HideShowable is never run. A null element throws
        // NullPointerException.
        for (BaseBehavior behavior : behaviors){
            if (!behavior.runBehavior()) {
                successful = false;
                break;
            }
        }

        return successful;
    }

    /*================================ Gson Deserializer ========================================================*/

    public static class EventElementDeserializer implements JsonDeserializer<BaseEvent> {
        @Override
        public BaseEvent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            // A missing "type" key makes get return null, and getAsString then throws
            // NullPointerException.
            String type = jsonObject.get("type").getAsString();
            Timber.d("Got type in EventElementDeserializer %s", type);

            switch (type) {
                case "OnShowEvent":
                    break;
                case "OnGazeEvent":

                    break;
                case "OnHideEvent":
                    break;

                case "OnClickEvent":
                    break;

                default:
                    break;
            }

            return null;
        }
    }
}
