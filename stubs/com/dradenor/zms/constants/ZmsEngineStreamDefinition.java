// Stand-in for the stream engine SDK (native, not rebuilt): the stream definitions (qualities) a pull stream can switch between.
package com.dradenor.zms.constants;

public enum ZmsEngineStreamDefinition {
    NONE_STANDARD,
    DEFINITION_STANDARD,
    DEFINITION_HIGH,
    DEFINITION_SUPER,
    DEFINITION_AUTO
}
