package api

import data.Provider
import domain.DomainModelCollection

/**
 * Supplies a DomainModelCollection through the Provider contract.
 */
interface BaseProgramService : Provider<DomainModelCollection>
