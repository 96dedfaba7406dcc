/*
 * Declares a data-free domain model that is visible only within its own module.
 */
package garbevex

import domain.DomainModel

internal class NoSmokingDataModel : DomainModel
