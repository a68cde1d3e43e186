/*
 * Stand-in for the camera player's FFmpeg libraries (libavutil-55, libswscale-4, libswresample-2,
 * libavcodec-57, libavformat-57): empty shared libraries, so that loading them succeeds. The
 * stand-in libVideoPlayer decodes nothing and needs none of their code.
 */
typedef int stub_empty_translation_unit;
