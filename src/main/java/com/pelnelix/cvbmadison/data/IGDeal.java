/*
 * Parse subclass binding "Deal" records to a plain data object; its constructor only calls super.
 */
package com.pelnelix.cvbmadison.data;

import com.parse.ParseClassName;
import com.pelnelix.common.parse.PIDataObject;

@ParseClassName("Deal")
public class IGDeal extends PIDataObject
{

    public IGDeal()
    {
        super();
    }
}
