/*
 * Stand-in for the native library of the maker's screen codec decoder, which
 * ScreenCodecDecoderWrapper loads before any decode. It holds no code: the decoding is done by the
 * Java stand-in com.samsung.android.screencodecdecoder.ScreenCodecDecoder, which calls no native
 * method. The build compiles it for the machine it runs on (see pom.xml, native-stand-ins).
 */
