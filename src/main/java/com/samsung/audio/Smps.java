/*
 * Java side of a native audio library loaded from "smps". Its native methods take a source index
 * idx or a file path, and cover setup, registering and saving sources, filters, tune settings,
 * repeat info, sound generation and PCM info. TuneSet, Filter and Filters group parameters into
 * objects. The wrapper methods either unpack such an object into a native argument list, or
 * allocate scratch arrays for the native call to fill and then copy the results into the caller's
 * object. Native calls return int codes in the style of the SMPS_ constants, but the
 * object-filling getters always return 0, whatever the native call reported.
 */
package com.samsung.audio;

public class Smps 
{
	/*
	 * Native Library List.
	 */
	static 
	{
		try 
		{
			System.loadLibrary("smps");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/*
	 * Constant definition.
	 */
	// Return value
	public static final int SMPS_OK					    		= 0;
	/**
	 * Failure codes are negative, while SMPS_OK is 0, so a native result below zero marks a
	 * failure.
	 */
	public static final int SMPS_ERR_UNSUPPORT_FORMAT			= -1;
	public static final int SMPS_ERR_INSUFF_MEM					= -2;
	public static final int SMPS_ERR_INVALID_ARG				= -3;
	public static final int SMPS_ERR_NOT_OPEN_FILE				= -4;
	
	// Panning effect
	public static final boolean PANING_ENABLE			 		= true;
	/**
	 * These are booleans, while init's panning_enable parameter is an int.
	 */
	public static final boolean PANING_DISABLE					= false;
	
	// Filter type
	public static final int FLT_TYPE_LOWPASS					= 0;
	public static final int FLT_TYPE_HIGHPASS					= 1;
	public static final int FLT_TYPE_BANDPASS					= 2;
	public static final int FLT_TYPE_BANDREJECT					= 3;
	
	/**
	 * Int counterparts of the panning flags: 1 and 0.
	 */
	public static final int SMPS_ENABLE							= 1;
	public static final int SMPS_DISABLE						= 0;
	
	// tune event type
	public static final int TYPE_ATTACK							= 0;
	public static final int TYPE_DRAG							= 1;
	public static final int TYPE_RELEASE						= 2;
	
	
	/**
	 * A new TuneSet starts with wgain, pgain, avol, dvol and rvol at 1.0 and every other field at
	 * 0, and those are the values set_tuneset sends if nothing is changed.
	 */
	public static class TuneSet
	{
		public double  mgain		= 0;
		public double  pdepth		= 0;
		public int 	   rough_enable = 0;
		public double  rough		= 0;
		public int 	   sharp_enable = 0;
		public double  sharp		= 0;
		public double  wgain		= 1.0;
		public double  pgain		= 1.0;
		public double  avol			= 1.0;
		public double  dvol			= 1.0;
		public double  rvol			= 1.0;
	}
	
	/**
	 * One filter's parameters, as plain public fields with no defaults beyond Java's zeros.
	 */
	public static class Filter
	{
		public double freq;
		public double bandw;
		public int type;
		public int used;
		public int hz;
		public int nch;
	}
	
	/**
	 * Four filters held as parallel arrays, where index i of every array belongs to the same
	 * filter. The length of 4 matches the fixed loops in get_filters and get_filters_fromfile.
	 */
	public static class Filters
	{
		public int[] type 	= new int[4];
		public double[] freq 	= new double[4];
		public double[] bandw 	= new double[4];
		public int[] used	= new int[4];
		public int[] hz 	= new int[4];
		public int[] nch 	= new int[4];
	}
	
	public int update_filter(int idx, Filter filter)
	{
		return update_filter(idx, filter.freq, filter.bandw, filter.hz, 
				filter.nch, filter.type, filter.used);
	}


	/**
	 * Passes the eleven TuneSet fields in declaration order, which is the same order as the native
	 * parameters.
	 */
	public int set_tuneset(int idx, TuneSet tuneset)
	{
		return set_tuneset(idx, tuneset.mgain, tuneset.pdepth,
				tuneset.rough_enable, tuneset.rough,
				tuneset.sharp_enable, tuneset.sharp,
				tuneset.wgain, tuneset.pgain, 
				tuneset.avol, tuneset.dvol, tuneset.rvol);
	}

	public int get_tuneset(int idx, TuneSet tuneset)
	{
		// Each value gets its own array for the native call to write into, because Java passes
		// primitives by value; only element 0 is read back.
		double[] t_mgain 		= new double[2];
		double[] t_pdepth 		= new double[2];
		int[] t_rough_enable    = new int[2];
		double[] t_rough 		= new double[2];
		int[] t_sharp_enable    = new int[2];
		double[] t_sharp 		= new double[2];
		double[] t_wgain 		= new double[2];
		double[] t_pgain 		= new double[2];
		double[] t_avol 		= new double[2];
		double[] t_dvol 		= new double[2];
		double[] t_rvol 		= new double[2];
		
		// The native return code is ignored. Any array slot the native call leaves unwritten comes
		// back as 0 from allocation and overwrites defaults such as wgain 1.0.
		get_tuneset(idx, t_mgain, t_pdepth, t_rough_enable, t_rough,
				t_sharp_enable, t_sharp, t_wgain, t_pgain, 
				t_avol, t_dvol, t_rvol);
	
		tuneset.mgain = t_mgain[0];
		tuneset.pdepth = t_pdepth[0];
		tuneset.rough_enable = t_rough_enable[0];
		tuneset.rough = t_rough[0];
		tuneset.sharp_enable = t_sharp_enable[0];
		tuneset.sharp = t_sharp[0];
		tuneset.wgain = t_wgain[0];
		tuneset.pgain = t_pgain[0];
		tuneset.avol = t_avol[0];
		tuneset.dvol = t_dvol[0];
		tuneset.rvol = t_rvol[0];
		
		return 0;
	}
	
	/**
	 * Copies four filter slots into the given Filters. Its arrays must each hold at least four
	 * elements, as a default-constructed Filters does.
	 */
	public int get_filters(int idx, Filters filters)
	{
		int[] t_type = new int[4];
		double[] t_freq = new double[4];
		double[] t_bandw = new double[4];
		int[] t_used = new int[4];
		int[] t_hz = new int[4];
		int[] t_nch = new int[4];
		
		get_filters(idx, t_type, t_freq, t_bandw, t_used, t_hz, t_nch);
		
		for(int i = 0; i < 4; i++)
		{
			filters.type[i] = t_type[i];
			filters.freq[i] = t_freq[i];
			filters.bandw[i] = t_bandw[i];
			filters.used[i] = t_used[i];
			filters.hz[i] = t_hz[i];
			filters.nch[i] = t_nch[i];
		}
		
		return 0;
	}
	
	/**
	 * Same unpacking as get_tuneset, but the native call is keyed by a file path instead of an
	 * index, and its return code is also ignored.
	 */
	public int get_tuneset_fromfile(String path, TuneSet tuneset)
	{
		double[] t_mgain 		= new double[2];
		double[] t_pdepth 		= new double[2];
		int[] t_rough_enable    = new int[2];
		double[] t_rough 		= new double[2];
		int[] t_sharp_enable    = new int[2];
		double[] t_sharp 		= new double[2];
		double[] t_wgain 		= new double[2];
		double[] t_pgain 		= new double[2];
		double[] t_avol 		= new double[2];
		double[] t_dvol 		= new double[2];
		double[] t_rvol 		= new double[2];
		
		get_tuneset_fromfile(path, t_mgain, t_pdepth, t_rough_enable, t_rough,
				t_sharp_enable, t_sharp, t_wgain, t_pgain, 
				t_avol, t_dvol, t_rvol);
	
		tuneset.mgain = t_mgain[0];
		tuneset.pdepth = t_pdepth[0];
		tuneset.rough_enable = t_rough_enable[0];
		tuneset.rough = t_rough[0];
		tuneset.sharp_enable = t_sharp_enable[0];
		tuneset.sharp = t_sharp[0];
		tuneset.wgain = t_wgain[0];
		tuneset.pgain = t_pgain[0];
		tuneset.avol = t_avol[0];
		tuneset.dvol = t_dvol[0];
		tuneset.rvol = t_rvol[0];
		
		return 0;		
	}

	/**
	 * File-path counterpart of get_filters, with the same four-slot copy and the same length
	 * requirement on the Filters arrays.
	 */
	public int get_filters_fromfile(String path, Filters filters)
	{
		int[] t_type = new int[4];
		double[] t_freq = new double[4];
		double[] t_bandw = new double[4];
		int[] t_used = new int[4];
		int[] t_hz = new int[4];
		int[] t_nch = new int[4];
		
		get_filters_fromfile(path, t_type, t_freq, t_bandw, t_used, t_hz, t_nch);
		
		for(int i = 0; i < 4; i++)
		{
			filters.type[i] = t_type[i];
			filters.freq[i] = t_freq[i];
			filters.bandw[i] = t_bandw[i];
			filters.used[i] = t_used[i];
			filters.hz[i] = t_hz[i];
			filters.nch[i] = t_nch[i];
		}
		
		return 0;
	}

	
	public native int init(int channel, int bit, int sampling, int total_length, int panning_enable);
	public native int deinit(); 
	public native int get_src_num();
	public native int reg_src_byfiles(String true_path, String tunefile_path, String skeletonfile_path);
	public native int reg_src_bysavefile(String path);
	public native int reg_src_byfilter(double freq, double bandw, int type, int used, int hz);
	public native int update_src_byfiles(int idx, String true_path, String tunefile_path, String skeletonfile_path);
	public native int save_source(int idx, String path);
	public native int	update_filter(int idx, double freq, double bandw, int type, int used, int hz, int nch); 
	public native int	attach_filter(int idx, double freq, double bandw, int type, int used, int hz, int nch); 
	/**
	 * Results come back through the arrays passed in. Here start is a long array, while
	 * set_rptinfo takes its starts as an int array.
	 */
	public native int	get_rptinfo(int idx, long[] start, int[] length, int[]repeat);
	public native int	set_rptinfo(int idx, int[] start, int[] length);
	
	public native int set_tuneset(int idx, double mgain, double pdepth,
			int rough_enable, double rough, int sharp_enable, double sharp, 
			double wgain, double pgain, double avol, double dvol, double rvol);
	
	/**
	 * Out-parameter form: element 0 of each array receives one value. The get_tuneset wrapper
	 * above allocates these arrays and copies them out.
	 */
	public native int get_tuneset(int idx, double[] mgain, double[] pdepth,
			int[] rough_enable, double[] rough, int[] sharp_enable, double[] sharp,
			double[] wgain, double[] pgain, double[] avol, double[] dvol, double[] rvol);
	/**
	 * Expects arrays of at least four elements, as allocated by the get_filters wrapper.
	 */
	public native int get_filters(int idx, int[] type, double[] freq, double[] bandw,
			int[] used, int[] hz, int[] nch);
	
	public native int	gen_sounds(byte[] buf, float freq, float slide, long length, float gain, int type);
	public native int	set_thickness(double thickness);
	/**
	 * File-path counterpart of get_rptinfo, with the same output array types.
	 */
	public native int	get_rptinfo_fromfile(String path, long[] start, int[] length, int[]repeat);
	public native int get_tuneset_fromfile(String path, double[] mgain, double[] pdepth,
			int[] rough_enable, double[] rough, int[] sharp_enable, double[] sharp,
			double[] wgain, double[] pgain, double[] avol, double[] dvol, double[] rvol);
	
	public native int get_filters_fromfile(String path, int[] type, double[] freq,
			double[] bandw, int[] used, int[] hz, int[] nch);
	
	public native int set_src(int idx);
	public native int get_pcminfo(String path, int[]channels, int[]sampling_rate);
}
