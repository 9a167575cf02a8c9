/*
 * Contract for turning web-service parameter records into domain Param code and value pairs,
 * either one at a time or as a list.
 */
package sollenia.data.mapper;

import sollenia.data.ws.entity.ParamApi;
import sollenia.domain.entity.Param;

import java.util.List;

public interface ParamMapper {

    List<Param> listApiToListDomain(final List<ParamApi> paramApiList);

    Param apiToDomain(final ParamApi paramApi);
}
