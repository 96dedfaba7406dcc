/*
 * Declares ProgramMarker, a DomainModel with no state or members of its own.
 */
package app.programs9

import domain.DomainModel

class ProgramMarker : DomainModel
