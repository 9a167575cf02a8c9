/*
 * Converts web-service parameters into domain Param objects that hold just the code and the value.
 */
package sollenia.data.mapper;

import sollenia.data.ws.entity.ParamApi;
import sollenia.domain.entity.Param;

import java.util.ArrayList;
import java.util.List;

public class ParamMapperImpl implements ParamMapper {

    @Override
    public List<Param> listApiToListDomain(final List<ParamApi> paramApiList) {
        // Sized to the input and filled in input order, with one Param per ParamApi.
        List<Param> paramList = new ArrayList<>(paramApiList.size());
        for (ParamApi paramApi : paramApiList) {
            paramList.add(apiToDomain(paramApi));
        }
        return paramList;
    }

    @Override
    public Param apiToDomain(ParamApi paramApi) {
        return new Param(paramApi.paramCode, paramApi.paramValue);
    }
}
