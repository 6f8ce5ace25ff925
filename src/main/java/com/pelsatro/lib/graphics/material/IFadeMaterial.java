/*
 * Materials whose overall opacity is set through one alpha value.
 */
package com.pelsatro.lib.graphics.material;

public interface IFadeMaterial extends IMaterial {
    public void setAlpha(float alpha);
}
