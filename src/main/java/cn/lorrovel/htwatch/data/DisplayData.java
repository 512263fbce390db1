/*
 * Base of chart values; untransform is set when any contributing record had flag 0.
 */
package cn.lorrovel.htwatch.data;

public class DisplayData {
	public boolean untransform;
}
