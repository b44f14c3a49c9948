/*
 * Holds two groups of three ints, the s_obj fields and the obj_obj fields, all set at once by the
 * constructor. Each field can also be read or changed on its own, either through its getter and
 * setter or directly, since every field is public.
 */
package com.elnedor.aboutvehicleshindi;

public class quiz_arr 
{

	public int s_obj1;
	public int s_obj2;
	public int s_obj3;
	

	public int obj_obj1;
	public int obj_obj2;
	public int obj_obj3;
   
	/**
	 * The arguments are taken as three s_obj values followed by three obj_obj values; since all
	 * six are int, passing them in the wrong order still compiles.
	 */
	public quiz_arr(int s_obj1, int s_obj2, int s_obj3, int obj_obj1,int obj_obj2, int obj_obj3) 
	{
		this.s_obj1 = s_obj1;
		this.s_obj2 = s_obj2;
		this.s_obj3 = s_obj3;
		this.obj_obj1 = obj_obj1;
		this.obj_obj2 = obj_obj2;
		this.obj_obj3 = obj_obj3;
		
	}

	public int getS_obj2() {
		return s_obj2;
	}

	public void setS_obj2(int s_obj2) {
		this.s_obj2 = s_obj2;
	}

	public int getS_obj1() {
		return s_obj1;
	}

	public void setS_obj1(int s_obj1) {
		this.s_obj1 = s_obj1;
	}

	public int getS_obj3() {
		return s_obj3;
	}

	public void setS_obj3(int s_obj3) {
		this.s_obj3 = s_obj3;
	}

	public int getObj_obj1() {
		return obj_obj1;
	}

	public void setObj_obj1(int obj_obj1) {
		this.obj_obj1 = obj_obj1;
	}

	public int getObj_obj3() {
		return obj_obj3;
	}

	public void setObj_obj3(int obj_obj3) {
		this.obj_obj3 = obj_obj3;
	}

	public int getObj_obj2() {
		return obj_obj2;
	}

	public void setObj_obj2(int obj_obj2) {
		this.obj_obj2 = obj_obj2;
	}

	
	
}
