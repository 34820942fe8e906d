package com.bytedance.bdinstall;

/**
 * Built once when BDInstall loads.
 */
final class Lapp {
}
