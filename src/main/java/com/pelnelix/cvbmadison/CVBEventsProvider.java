/*
 * Supplies events to the shared events manager from the objects the shared data manager already
 * holds under "Events". It does not fetch anything itself. Each entry is cast to IGEvent, passed
 * through getKeyVals, logged with its start date when it has one, and copied into a new list for
 * the caller.
 */
package com.pelnelix.cvbmadison;

import android.content.Context;
import android.util.Log;

import com.pelnelix.common.managers.PIDataManager;
import com.pelnelix.iguide.data.parse.IGEvent;
import com.pelnelix.iguide.managers.parse.IGEventsProvider;

import java.util.ArrayList;

import org.json.JSONException;

public class CVBEventsProvider extends IGEventsProvider {

    /**
     * Kept alongside setContext so that loadEvents can reach the shared data manager.
     */
    public Context context;

    public CVBEventsProvider(Context context)
    {
        setContext(context);
        this.context = context;
    }

    @Override
    public IGEvent loadEventDetails(IGEvent event) {
        return null;
    }

    @Override
    public ArrayList<IGEvent> loadEvents() {
        ArrayList<IGEvent> toReturn = new ArrayList<IGEvent>();

        try
        {


            // If anything inside the loop fails, such as an element that is not an IGEvent, the
            // copy stops early. The catches below log the error and return the events copied so
            // far.
            ArrayList<Object> list = (ArrayList) PIDataManager.sharedDataManager(context).items.get("Events");
            if(list != null)
            {
                for (int i=0; i < list.size(); i++)
                {
                    IGEvent currentEvent = (IGEvent) list.get(i);
                    currentEvent.getKeyVals();

                    if(currentEvent.getStartDate() != null)
                    {
                        Log.d("pelnelix","*** EVENT START DATE : " + currentEvent.getStartDate());
                    }

                    toReturn.add(currentEvent);
                }
            }

            Log.d("pelnelix","*** EVENTS List Size : " + list.size());


        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.d("pelnelix","*** EXCEPTION : " + e.getLocalizedMessage());

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d("pelnelix","*** EXCEPTION : " + e.getLocalizedMessage());

        }





        return toReturn;
    }
}
