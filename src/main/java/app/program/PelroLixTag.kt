/*
 * An empty class that holds no data and only implements DomainModel.
 */
package app.program

import domain.DomainModel

class PelroLixTag : DomainModel
