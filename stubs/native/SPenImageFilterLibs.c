/*
 * Stand-in for the native library of the maker's image filter SDK, which Sif.initialize loads
 * (SNoteApp.initSpen, ThumbnailProcessingService) before image effects are used. It holds no code:
 * the filtering is done by the Java stand-in com.samsung.android.sdk.imagefilter.SifImageFilter,
 * which calls no native method. The build compiles it for the machine it runs on (see pom.xml,
 * native-stand-ins).
 */
