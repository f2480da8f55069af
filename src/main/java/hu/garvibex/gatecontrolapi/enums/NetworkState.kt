/*
 * Names three network state levels, ordered LOW, MID, HIGH by ordinal.
 */
package hu.garvibex.gatecontrolapi.enums

enum class NetworkState { LOW, MID, HIGH }
