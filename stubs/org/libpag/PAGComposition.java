// Stand-in for libpag's org.libpag.PAGComposition (PAG renderer, native, not served): what a
// PAGView shows.
package org.libpag;

public class PAGComposition {
}
