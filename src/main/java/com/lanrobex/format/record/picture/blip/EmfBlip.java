package com.lanrobex.format.record.picture.blip;

/**
 * An EMF BLIP; its layout is the same as a WMF BLIP's.
 */
public class EmfBlip extends MetafileBlip {
}
