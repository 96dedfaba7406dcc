/*
 * Marks a program service as a Provider of DomainModelCollection values.
 */
package api

import usecase.Provider
import domain.DomainModelCollection

interface BaseProgramService : Provider<DomainModelCollection>
