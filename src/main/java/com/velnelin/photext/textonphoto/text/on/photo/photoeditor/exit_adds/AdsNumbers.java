/*
 * Serializable wrapper around a single string, numbersString, with a no-argument constructor, a
 * getter and a setter.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.exit_adds;

import java.io.Serializable;

public class AdsNumbers implements Serializable
{
    String numbersString;

    public AdsNumbers()
    {

    }

    public  String getNumbersString() {
        return numbersString;
    }

    public void setNumbersString(String numbers) {
        this.numbersString = numbers;
    }
}
