package com.bytedance.bdinstall;

/**
 * Built once when Okehs loads.
 */
final class Lapp {
}
