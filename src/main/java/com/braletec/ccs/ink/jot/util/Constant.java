/*
 * Declares nothing itself; everything it offers comes from GenConst.
 */
package com.braletec.ccs.ink.jot.util;

public class Constant implements GenConst{

}
